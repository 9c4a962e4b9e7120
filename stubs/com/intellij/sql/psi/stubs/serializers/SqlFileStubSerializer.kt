// Stand-in for the host's stub serializer of SQL files.
package com.intellij.sql.psi.stubs.serializers

import com.intellij.psi.IElementType

data class SqlFileStubSerializer(val type: IElementType)
