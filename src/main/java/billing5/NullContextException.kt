package billing5

//can be used when activity is null
open class NullContextException : NullPointerException("Context missed. Activity is null")
