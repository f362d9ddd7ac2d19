package runtime

/**
 * Base interface of function objects that carries the number of their parameters.
 */
interface FunctionBase<out R> : Function<R> {
    /**
     * Returns the arity of this functional interface (the number of parameters in the signature).
     */
    public val arity: Int
}
