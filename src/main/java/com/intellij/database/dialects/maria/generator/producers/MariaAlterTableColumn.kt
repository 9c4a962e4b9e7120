/*
 * Extends the shared MySQL-family column alteration so that a CHECK constraint covering only this
 * column is handled together with the column change. computeFlags records whether that check has a
 * usable create, alter or drop producer. register and checkAlterType read that flag, so
 * computeFlags must run before them. When the flag is set, the column is treated as altered, and
 * register prepares the check's delta under the column's operation. extraColumnSpec writes the
 * target check's create text inside the column definition. The check is looked up by the column's
 * name, first on the source side and then on the target side.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.maria.model.MariaCheck
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementCreation
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementRemotion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus

/**
 * Flag key set in computeFlags and read by register and checkAlterType; it is true only when the
 * single-column check has a producer.
 */
private const val COLUMN_CHECK_FLAG_ID = "columnCheck"

internal class MariaAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out MariaTableColumn>) :
  MysqlBaseAlterTableColumn<MariaTableColumn>(context, elements) {
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    val res = super.register(generator, root)
    if (res != null) {
      // The check is pulled only when the base registration produced an operation; when it returns
      // null, the check is left alone.
      if (flags.get(COLUMN_CHECK_FLAG_ID)) pullColumnCheck(generator, res)
    }
    return res
  }

  private fun pullColumnCheck(generator: BaseAlterGenerator, root: Operation) {
    val check = findColumnCheckDelta() ?: return
    // The check is prepared under the column's operation and marked as provided; if prepareElement
    // returns null, nothing is marked.
    generator.prepareElement(check, root, true)?.setProvided(true)
  }

  override fun extraColumnSpec() {
    // Only the target column's check is written, in the IN_COLUMN locus, so its text lands inside
    // the column spec before the base extras are added.
    findColumnCheck(to)?.also { check ->
      locus(ScriptLocus.IN_COLUMN) {
        (context.helper.createProducer(context, check) as CreateProducerBase<*>).produceCreate()
      }
    }
    super.extraColumnSpec()
  }

  override fun computeFlags() {
    // The flag is stored before the base flags are computed, and it is false when no delta exists
    // or when an alteration's producer is empty.
    flags.add(COLUMN_CHECK_FLAG_ID, createColumnCheckProducer(context) != null)
    super.computeFlags()
  }

  override fun checkAlterType(): Boolean {
    // The column counts as altered if the base rules say so, or if its single-column check has a
    // pending change.
    if (super.checkAlterType()) return true
    return flags.get(COLUMN_CHECK_FLAG_ID)
  }

  private fun createColumnCheckProducer(context: ScriptingContext): Any? {
    val columnCheckDelta = findColumnCheckDelta()
    // The producer follows the delta kind. An alteration gives an alter producer, dropped if
    // empty. A creation gives a create producer for the target check, and a removal gives a drop
    // producer for the source check. Anything else gives null.
    return if (columnCheckDelta is ElementAlteration<*>) {
      context.helper.createAlterProducer(context, columnCheckDelta)
        .takeUnless { it.isEmpty }
    }
    else if (columnCheckDelta is ElementCreation) {
      context.helper.createProducer(context, columnCheckDelta.targetElement)
    }
    else if (columnCheckDelta is ElementRemotion) {
      context.helper.createDropProducer(context, columnCheckDelta.sourceElement)
    }
    else null
  }

  /**
   * The source-side check and its bySource delta are tried first. If either is missing, the target
   * check is tried through byTarget. For example, when a check is added with no source
   * counterpart, the target lookup returns its creation delta.
   */
  private fun findColumnCheckDelta(): ElementDelta<BasicElement>? =
    findColumnCheck(element)
      ?.let { context.bySource[it] as ElementDelta<BasicElement>? }
    ?: findColumnCheck(to)
      ?.let { context.byTarget[it] as ElementDelta<BasicElement>? }

  private fun findColumnCheck(e: MariaTableColumn): MariaCheck? {
    // A check matches only when its column list is exactly this one name. A check over this column
    // plus another does not match, and a missing table or check list gives null.
    val curCol = listOf(e.name)
    return e.table?.checks?.find({ it.colNames == curCol })
  }
}
