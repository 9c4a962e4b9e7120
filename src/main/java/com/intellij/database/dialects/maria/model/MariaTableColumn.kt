/*
 * Models a MariaDB table column; its constructor adds it to the table's children.
 */
package com.intellij.database.dialects.maria.model

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.properties.ColumnKind

/**
 * For generated columns, default holds the generation expression, e.g. ROW START for row_start.
 */
class MariaTableColumn(
  override val table: MariaTable,
  name: String,
  override val dasType: String?,
  override val default: String? = null,
  override val columnKind: ColumnKind = ColumnKind.NORMAL,
) : BasicModElement(), MysqlBaseTableColumn {
  /**
   * The default or generation expression, the same text as [default].
   */
  val defaultExpression: String? get() = default

  init {
    this.name = name
    table.children += this
  }
}
