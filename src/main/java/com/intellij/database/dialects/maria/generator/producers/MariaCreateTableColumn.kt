/*
 * Gives MariaDB row-start and row-end columns their own computed-column text. Other columns fall
 * back to the base spec.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateTableColumn
import com.intellij.database.model.properties.ColumnKind

class MariaCreateTableColumn(context: ScriptingContext, element: MariaTableColumn) : MysqlBaseCreateTableColumn<MariaTableColumn>(context,
                                                                                                                                       element) {

  override fun makeComputedColumnSpecification(): String? {
    if (isSystemTimePeriod())
      // The result is the column's scripted type, then " generated always as ", then the column's
      // default value.
      return script(element.dasType) + " generated always as " + element.default
    else
      return super.makeComputedColumnSpecification()
  }

  private fun isSystemTimePeriod(): Boolean {
    // Only stored generated columns qualify. A null default expression, or one other than ROW
    // START or ROW END (in any case), returns false.
    if (element.columnKind != ColumnKind.GENERATED_STORED)
      return false
    val defaultExpression = element.defaultExpression ?: return false
    return defaultExpression.equals("ROW START", ignoreCase = true)
      || defaultExpression.equals("ROW END", ignoreCase = true)
  }
}
