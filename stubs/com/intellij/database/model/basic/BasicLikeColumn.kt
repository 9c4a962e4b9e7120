// Stand-in for the host's column-like model element.
package com.intellij.database.model.basic

interface BasicLikeColumn : BasicElement
