/*
 * Writes a MariaDB PERIOD FOR clause. Inside a table body it emits just "period ...". Elsewhere it
 * emits a standalone ALTER TABLE ... ADD PERIOD with an IF NOT EXISTS guard. Creation is reported
 * as supported from 10.3.4 onward, and comments are unsupported for periods.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.forceQuoting
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

internal class MariaCreatePeriod(context: ScriptingContext, element: MariaPeriod) : CreateProducerBase<MariaPeriod>(context, element) {
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> = Version.of(10, 3, 4).supportedSince()
  override fun produceCreate(): Unit = newCoding {
    // The locus decides the form: only IN_TABLE gets the bare clause, and every other locus gets
    // the full ALTER TABLE statement.
    if (context.locus != ScriptLocus.IN_TABLE) alterTable(element.table) + "add period" + ifNotExists()
    else +"period"
    // The period name is followed by the start and end column names in parentheses, each resolved
    // through scrCol.
    this + "for" +
    name(nameScr()) -
    "(" -
    name(scrCol(element.startColumnName, element.startColumn)) -
    "," +
    name(scrCol(element.endColumnName, element.endColumn)) -
    ")"
  }

  /**
   * A resolved column object is quoted directly. Otherwise the stored name is scripted through the
   * naming service, honoring the style's quote priority and the context's forced quoting. The
   * result is null when both are absent.
   */
  private fun scrCol(colName: String?, col: MariaTableColumn?): String? =
    col?.let { quote(it) } ?: colName?.let { context.namingService.catToScript(it, null,
                                                                              style.quotesPriority,
                                                                              context.forceQuoting) }
}
