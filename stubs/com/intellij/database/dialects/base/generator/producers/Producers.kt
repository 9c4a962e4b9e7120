// Stand-in for the host's script producers and the statement writing they share.
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.forceQuoting
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

fun ifNotExists(): String = "if not exists"

@Suppress("UNCHECKED_CAST")
fun <T : BasicElement> ElementAlteration<*>.cast(element: T): ElementAlteration<T> = this as ElementAlteration<T>

/** Both sides name the same column, by name or by the column that the name resolves to. */
fun isAlteredToRef(fromName: String?, toName: String?, fromCol: BasicElement?, toCol: BasicElement?): Boolean =
  fromName == toName || fromCol != null && fromCol.name == toCol?.name

/** One statement being written: `+` adds a word after a space (none after an opening parenthesis), `-` adds it with no space. */
class Coding {
  private val text = StringBuilder()

  operator fun plus(word: String?): Coding = apply {
    if (text.isNotEmpty() && !text.endsWith("(")) text.append(' ')
    text.append(word)
  }

  operator fun minus(word: String?): Coding = apply { text.append(word) }

  operator fun String.unaryPlus() {
    this@Coding.plus(this)
  }

  override fun toString(): String = text.toString()
}

abstract class ProducerBase<T : BasicElement>(val context: ScriptingContext, val element: T) {
  val style get() = context.style

  /** Starts a statement in the current operation at top level; inside a locus, adds to the enclosing statement. */
  fun newCoding(block: Coding.() -> Unit) {
    if (context.locus != null) return sqlClause(block)
    val saved = context.coding
    val coding = Coding().also { context.coding = it }
    coding.block()
    context.coding = saved
    context.operation!!.statements += coding.toString()
  }

  fun sqlClause(block: Coding.() -> Unit) = context.coding!!.block()

  fun locus(locus: ScriptLocus, block: () -> Unit) {
    val saved = context.locus
    context.locus = locus
    block()
    context.locus = saved
  }

  fun alterTable(table: BasicElement?): Coding = context.coding!! + "alter table" + quote(table!!)
  fun name(name: String?): String? = name
  fun nameScr(): String = quote(element)
  fun quote(e: BasicElement): String = context.namingService.catToScript(e.name, null, style.quotesPriority, context.forceQuoting)
  fun script(type: String?): String = type.orEmpty()
}

typealias CreateProducer<T> = CreateProducerBase<T>
typealias DropProducer<T> = DropProducerBase<T>

abstract class CreateProducerBase<T : BasicElement>(context: ScriptingContext, element: T) : ProducerBase<T>(context, element) {
  open fun canCreate(): VersionedCapability<Boolean> = SUPPORTED
  open fun canComment(): VersionedCapability<Boolean> = SUPPORTED
  abstract fun produceCreate()
}

abstract class DropProducerBase<T : BasicElement>(context: ScriptingContext, element: T) : ProducerBase<T>(context, element) {
  open fun canDrop(): VersionedCapability<Boolean> = SUPPORTED
  abstract fun produceDrop()
  fun ifExists(): String = "if exists"
}

class Flags : HashSet<String>() {
  fun add(id: String, condition: Boolean) = condition && add(id)
  operator fun get(id: String): Boolean = id in this
}

open class AlterProducerBase<T : BasicElement>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  ProducerBase<T>(context, elements.sourceElement) {
  val to: T = elements.targetElement
  val flags = Flags()
  val isAnyRename: Boolean get() = element.name != to.name
  val isEmpty: Boolean get() = !isAnyRename && flags.isEmpty()

  open fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  open fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  open fun register(generator: BaseAlterGenerator, root: Operation): Operation? =
    if (isEmpty) null else registerDropCreate(generator, root)

  open fun postRegister(generator: BaseAlterGenerator, root: Operation) {}

  protected fun registerDropCreate(generator: BaseAlterGenerator, root: Operation): Operation? {
    generator.prepareElement(ElementDelta.create(element, null), root)
    return generator.prepareElement(ElementDelta.create(null, to), root)
  }
}
