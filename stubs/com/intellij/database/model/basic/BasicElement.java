// Stand-in for the host's model element.
package com.intellij.database.model.basic;

public interface BasicElement {
  String getName();
}
