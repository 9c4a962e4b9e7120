// Stand-in for the host's script generator: helper, scripting context, operations and the alter generator.
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.Coding
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementCreation
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementRemotion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.util.Version

val SUPPORTED: VersionedCapability<Boolean> = VersionedCapability { true }
val UNSUPPORTED: VersionedCapability<Boolean> = VersionedCapability { false }

fun Version.supportedSince(): VersionedCapability<Boolean> = VersionedCapability { it >= this }

val ScriptingContext.forceQuoting: Boolean get() = style.forceQuoting

abstract class ScriptGeneratorHelper {
  abstract fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean

  fun createProducer(context: ScriptingContext, element: BasicElement) = createProducerImpl(context, element)
  fun createDropProducer(context: ScriptingContext, element: BasicElement) = createDropProducerImpl(context, element)
  fun createAlterProducer(context: ScriptingContext, elements: ElementAlteration<*>) = createAlterProducerImpl(context, elements)

  protected abstract fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<out BasicElement>
  protected abstract fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<out BasicElement>
  protected abstract fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*>
}

class ScriptingStyle(val quotesPriority: Boolean = false, val forceQuoting: Boolean = false)

class NamingService {
  /** Backquotes a name only when forced or when it is not a plain identifier. */
  fun catToScript(name: String, kind: Any?, quotesPriority: Boolean, force: Boolean): String =
    if (force || !name.matches(Regex("[A-Za-z_][A-Za-z0-9_$]*"))) "`$name`" else name
}

class ScriptingContext(val helper: ScriptGeneratorHelper, val version: Version, val bySource: Map<BasicElement, ElementDelta<*>>,
                       val byTarget: Map<BasicElement, ElementDelta<*>>, val style: ScriptingStyle = ScriptingStyle()) {
  val namingService = NamingService()
  var locus: ScriptLocus? = null
  internal var operation: Operation? = null
  internal var coding: Coding? = null

  fun newOperation(root: Operation, block: () -> Unit): Operation {
    val saved = operation
    val op = Operation().also { root.children += it }
    operation = op
    block()
    operation = saved
    return op
  }
}

class Operation {
  internal val statements = mutableListOf<String>()
  internal val children = mutableListOf<Operation>()
  private var provided = false

  fun setProvided(value: Boolean) {
    provided = value
  }

  fun script(): List<String> = if (provided) emptyList() else statements + children.flatMap { it.script() }
}

class BaseAlterGenerator(private val context: ScriptingContext) {
  private val met = HashMap<ElementDelta<*>, Operation?>()

  /** Scripts each change once; a change met again gives null, or its operation when pulled. */
  fun prepareElement(delta: ElementDelta<*>, root: Operation, pull: Boolean = false): Operation? {
    if (delta in met) return if (pull) met[delta] else null
    met[delta] = null
    val helper = context.helper
    return when (delta) {
      is ElementAlteration -> helper.createAlterProducer(context, delta).let { producer ->
        producer.register(this, root).also { met[delta] = it; producer.postRegister(this, root) }
      }
      is ElementCreation ->
        helper.createProducer(context, delta.targetElement).run { produce(root, "create", element, canCreate(), ::produceCreate) }
      is ElementRemotion -> helper.createDropProducer(context, delta.sourceElement).run { produce(root, "drop", element, canDrop(), ::produceDrop) }
    }.also { met[delta] = it }
  }

  private fun produce(root: Operation, verb: String, element: BasicElement, can: VersionedCapability<Boolean>, produce: () -> Unit) =
    context.newOperation(root) {
      if (can[context.version]) produce()
      else context.operation!!.statements += "-- $verb ${element.name}: not supported by server version ${context.version}"
    }
}
