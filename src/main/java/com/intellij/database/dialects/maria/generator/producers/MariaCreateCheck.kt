/*
 * Writes a check constraint in the form that its locus needs.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.maria.model.MariaCheck
import com.intellij.database.script.generator.ScriptLocus

internal class MariaCreateCheck(context: ScriptingContext, element: MariaCheck) : CreateProducerBase<MariaCheck>(context, element) {
  /**
   * Inside a column only "check (p)" is written, inside a table the named constraint.
   */
  override fun produceCreate(): Unit = newCoding {
    // With no locus, the check stands alone as its own alter table statement, e.g. alter table
    // orders add constraint id_min check (id > 0).
    if (context.locus == null) alterTable(element.getTable()) + "add constraint" + nameScr()
    else if (context.locus == ScriptLocus.IN_TABLE) this + "constraint" + nameScr()
    this + "check" + "(" - element.predicate - ")"
  }
}
