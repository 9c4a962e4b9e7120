/*
 * Writes the drop of a check constraint as its own alter table statement with if exists, e.g.
 * alter table orders drop constraint if exists id_min.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.maria.model.MariaCheck

internal class MariaDropCheck(context: ScriptingContext, element: MariaCheck) : DropProducerBase<MariaCheck>(context, element) {
  override fun produceDrop(): Unit = newCoding {
    alterTable(element.getTable()) + "drop constraint" + ifExists() + nameScr()
  }
}
