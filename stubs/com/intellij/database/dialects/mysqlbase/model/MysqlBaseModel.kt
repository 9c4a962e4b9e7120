// Stand-in for the host's MySQL-family model interfaces.
package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.properties.ColumnKind

interface MysqlBaseTable : BasicElement {
  val children: List<BasicElement>

  fun getColumns(): Map<String, MysqlBaseTableColumn>
}

interface MysqlBaseTableColumn : BasicLikeColumn {
  val table: MysqlBaseTable
  val dasType: String?
  val default: String?
  val columnKind: ColumnKind
}

interface MysqlBaseCheck : BasicElement {
  val colNames: List<String>
  val cols: List<MysqlBaseTableColumn>
  val predicate: String?

  fun getTable(): MysqlBaseTable?
}
