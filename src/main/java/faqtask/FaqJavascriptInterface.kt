package faqtask

import faqloader.FaqLoader

/**
 * The object the FAQ page reaches as "Android"; it carries the screen's FaqLoader, if any.
 */
class FaqJavascriptInterface(val loader: FaqLoader?)
