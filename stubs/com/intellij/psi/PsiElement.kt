// Stand-in for the host's syntax tree: element types, and elements with their type, text, first child and next sibling.
package com.intellij.psi

open class IElementType(private val debugName: String) {
  override fun toString(): String = debugName
}

open class PsiElement(val elementType: IElementType?, val text: String, children: List<PsiElement> = emptyList()) {
  val firstChild: PsiElement? = children.firstOrNull()
  var nextSibling: PsiElement? = null
    private set

  init {
    children.zipWithNext { a, b -> a.nextSibling = b }
  }
}
