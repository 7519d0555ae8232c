/*
 * A public class in the quote package with no fields or methods of its own.
 */
package com.minelin.finance.a1006.quote;

public class QuoteSender {
}
