package runtime

import java.io.Serializable

/**
 * Base class of lambda function objects with a fixed arity.
 */
abstract class Lambda<out R>(override val arity: Int) : FunctionBase<R>, Serializable {
    /**
     * Text comes from ReflectionSupport, not the default class-and-hash form.
     */
    override fun toString(): String = ReflectionSupport.renderLambdaToString(this)
}
