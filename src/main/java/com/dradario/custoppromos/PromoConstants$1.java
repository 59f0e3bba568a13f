/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradario.custoppromos;

class PromoConstants$1 {
}
