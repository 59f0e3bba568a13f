package faqloader

/**
 * What a FAQ screen subclass hands to the page's JavaScript bridge (BaseFaqActivity.createFaqLoader).
 */
interface FaqLoader
