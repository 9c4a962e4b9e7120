/*
 * Alter producer for MariaDB check constraints. After registration, it queues an alteration of the
 * column the check is tied to, unless that column is already mapped, and it narrows when the check
 * must be recreated.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicLikeColumn

class MariaAlterCheck(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseCheck>) : MysqlBaseAlterCheck(context, elements) {
  override fun postRegister(generator: BaseAlterGenerator, root: Operation) {
    // Only the first column on each side is considered. With no columns on either side, nothing is
    // prepared.
    val f = element.cols.firstOrNull()
    val t = to.cols.firstOrNull()
    if (f == null && t == null) return
    // If the column already has an entry in the context's by-source map, or by-target map for the
    // new side, no delta is added here.
    if (f != null && context.bySource.get(f) != null) return
    if (t != null && context.byTarget.get(t) != null) return

    // A missing side is looked up in its own table by the other side's column name. If that fails,
    // the method returns. Example: the old check lists no column and the new one uses column a, so
    // fromColumn becomes the old table's column a.
    val fromColumn: BasicLikeColumn = f ?: (element.getTable()?.getColumns()?.get(t!!.name) ?: return)
    val toColumn: BasicLikeColumn = t ?: (to.getTable()?.getColumns()?.get(f!!.name) ?: return)

    generator.prepareElement(ElementDelta.create(fromColumn, toColumn), root)
  }

  override fun requireRecreate(): Boolean {
    // Recreating is possible only when neither version names any column, and then only if the base
    // producer also requires it.
    return element.colNames.isEmpty() && to.colNames.isEmpty() && super.requireRecreate()
  }
}
