// Stand-in for the host's column kinds.
package com.intellij.database.model.properties

enum class ColumnKind { NORMAL, GENERATED_STORED, GENERATED_VIRTUAL }
