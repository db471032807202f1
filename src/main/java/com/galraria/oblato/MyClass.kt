/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.galraria.oblato

class MyClass
