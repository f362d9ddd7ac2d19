/*
 * Renders a lambda as the name of the function interface its class implements, read from the
 * class's first generic interface.
 */
package runtime

/**
 * Text for function objects when Kotlin reflection is not available.
 */
object ReflectionSupport {
    private const val FUNCTIONS_PREFIX = "kotlin.jvm.functions."

    /**
     * The function type that the lambda's class implements, e.g. "Function1<java.lang.String,
     * java.lang.Integer>" for a (String) -> Int.
     */
    fun renderLambdaToString(lambda: FunctionBase<*>): String =
        lambda.javaClass.genericInterfaces[0].toString().removePrefix(FUNCTIONS_PREFIX)
}
