// Stand-in for the host's MySQL-family object builder, which reads model objects from their SQL.
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.psi.IElementType
import com.intellij.psi.PsiElement

abstract class MysqlBaseObjectBuilder : SqlObjectBuilder {
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) =
    buildNamedElement(obj, source, context)

  protected fun buildNamedElement(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.name = source.name
  }

  @Suppress("UNCHECKED_CAST")
  protected fun <T : PsiElement?> PsiElement?.findChild(type: IElementType): T? = this?.firstChild.findSibling(type) as T?

  protected fun PsiElement?.findSibling(type: IElementType): PsiElement? =
    generateSequence(this) { it.nextSibling }.find { it.elementType == type }

  protected fun PsiElement.extractName(): String = text.replace("`", "")
}
