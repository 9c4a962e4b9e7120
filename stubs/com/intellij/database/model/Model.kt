// Stand-in for the host's model objects, object builder and model changes.
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement

interface DasObject {
  val name: String?
}

interface SqlObjectBuilder {
  fun build(obj: BasicModElement, source: DasObject, context: Context)

  class Context
}

sealed class ElementDelta<T : BasicElement>(open val sourceElement: T?, open val targetElement: T?) {
  companion object {
    fun <T : BasicElement> create(source: T?, target: T?): ElementDelta<T> = when {
      source == null -> ElementCreation(target!!)
      target == null -> ElementRemotion(source)
      else -> ElementAlteration(source, target)
    }
  }
}

class ElementCreation<T : BasicElement>(override val targetElement: T) : ElementDelta<T>(null, targetElement)

class ElementRemotion<T : BasicElement>(override val sourceElement: T) : ElementDelta<T>(sourceElement, null)

class ElementAlteration<T : BasicElement>(override val sourceElement: T, override val targetElement: T) :
  ElementDelta<T>(sourceElement, targetElement)
