/*
 * Marker interface with no members; it declares nothing to implement.
 */
package com.galraria.oblato.foundation.pages.list

interface PlaceHolder
