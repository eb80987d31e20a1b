package com.telrazo.stock.util;

/**
 * It has no fields or methods and is used only as a type.
 */
class EmptyMarker {
}
