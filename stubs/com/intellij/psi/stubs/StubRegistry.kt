// Stand-in for the host's stub serializer registry.
package com.intellij.psi.stubs

import com.intellij.psi.IElementType

class StubRegistry {
  private val serializers = HashMap<IElementType, Any>()

  fun registerStubSerializer(type: IElementType, serializer: Any) {
    check(serializers.putIfAbsent(type, serializer) == null) { "A stub serializer is already registered for $type" }
  }

  fun getStubSerializer(type: IElementType): Any? = serializers[type]
}

interface StubRegistryExtension {
  fun register(registry: StubRegistry)
}
