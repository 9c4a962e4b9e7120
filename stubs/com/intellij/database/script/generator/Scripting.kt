// Stand-in for the host's script loci and versioned scripting capabilities.
package com.intellij.database.script.generator

import com.intellij.database.util.Version

enum class ScriptLocus { IN_TABLE, IN_COLUMN }

interface ScriptingCapabilities {
  fun interface VersionedCapability<T> {
    operator fun get(version: Version): T
  }
}
