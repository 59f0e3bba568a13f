/*
 * Message-less, unchecked subtype of IaException.
 */
package com.dradario.inapplibrary;

public class IaNotInitializeException extends IaException {
}
