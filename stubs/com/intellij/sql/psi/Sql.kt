// Stand-in for the host's SQL syntax tree: definitions and composite element types.
package com.intellij.sql.psi

import com.intellij.database.model.DasObject
import com.intellij.psi.PsiElement
import com.intellij.psi.IElementType

/**
 * Text joins child texts with single spaces, unlike IntelliJ, where it is the exact source text.
 */
class SqlDefinition(override val name: String, children: List<PsiElement>) :
  PsiElement(null, children.joinToString(" ") { it.text }, children), DasObject

object SqlCompositeElementTypes {
  val SQL_COLUMN_SHORT_REFERENCE = IElementType("SQL_COLUMN_SHORT_REFERENCE")
}
