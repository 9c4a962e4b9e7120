// Stand-in for the host's modifiable model element.
package com.intellij.database.model.basic;

public abstract class BasicModElement implements BasicElement {
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
