/*
 * Extends the MySQL-family object builder so that MariaDB periods take their start and end column
 * names from the SQL definition, while every other element goes to the base builder.
 */
package com.intellij.database.dialects.maria

import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.dialects.mysqlbase.MysqlBaseObjectBuilder
import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDefinition

internal class MariaObjectBuilder : MysqlBaseObjectBuilder() {

  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    if (obj is MariaPeriod) buildPeriod(obj, source, context)
    else super.build(obj, source, context)
  }

  private fun buildPeriod(obj: MariaPeriod, source: DasObject, context: SqlObjectBuilder.Context) {
    buildNamedElement(obj, source, context)

    val element: PsiElement? = source as? SqlDefinition
    // The first column short reference is read as the start column, and the next one after it as
    // the end column.
    val from = element.findChild<PsiElement?>(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)
    // Searching from nextSibling stops the start reference itself from being matched again.
    val to = from?.nextSibling.findSibling(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)

    obj.startColumnName = from?.extractName()
    obj.endColumnName = to?.extractName()
  }
}
