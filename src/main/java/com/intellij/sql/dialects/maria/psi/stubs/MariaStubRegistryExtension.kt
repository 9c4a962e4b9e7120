/*
 * Registers a stub serializer for the MariaDB SQL file element type with the platform's stub
 * registry.
 */
package com.intellij.sql.dialects.maria.psi.stubs

import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.sql.dialects.maria.MariaParserDefinition
import com.intellij.sql.psi.stubs.serializers.SqlFileStubSerializer

class MariaStubRegistryExtension : StubRegistryExtension {
  override fun register(registry: StubRegistry) {
    // The same element type serves as the registry key and as the serializer's own file type.
    registry.registerStubSerializer(MariaParserDefinition.MARIADB_SQL_FILE, SqlFileStubSerializer(MariaParserDefinition.MARIADB_SQL_FILE))
  }
}
