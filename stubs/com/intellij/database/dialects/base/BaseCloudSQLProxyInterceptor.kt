// Stand-in for the host's Cloud SQL socket factory interceptor base.
package com.intellij.database.dialects.base

import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint

abstract class BaseCloudSQLProxyInterceptor {
  abstract suspend fun checkAndAddSocketFactory(proto: DatabaseConnectionInterceptor.ProtoConnection): Boolean?

  abstract fun isSupported(point: DatabaseConnectionPoint): Boolean

  /** Null when no instance is set, false when a socket factory is already set, true when it was added. */
  protected fun checkParamsAndAddSocketFactory(proto: DatabaseConnectionInterceptor.ProtoConnection, instanceKey: String,
                                               factoryKey: String, factoryClass: String): Boolean? {
    val properties = proto.connectionProperties
    if (properties.getProperty(instanceKey).isNullOrEmpty()) return null
    if (properties.getProperty(factoryKey) != null) return false
    properties.setProperty(factoryKey, factoryClass)
    return true
  }
}
