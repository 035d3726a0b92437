/*
 * Builds string keys scoped by prefix and TestAction class, and registers itself with
 * InstanceStateSaver to save and restore a name-to-count map.
 */
package ui.state

import app.common.core.saver.InstanceStateSaver
import app.common.core.saver.StateSaveable
import com.finanteq.test.testactions.actions.TestAction
import java.util.HashMap
import kotlin.reflect.KClass

class CounterStateSaver(
        private val prefix: String,
        instanceStateSaver: InstanceStateSaver
) : StateSaveable<HashMap<String, Int>> {

    private var counter: Int = 0

    private var counts = mutableMapOf<String, Int>()

    init {
        instanceStateSaver.register(prefix + ":named_provider", this)
    }

    fun <T : TestAction<*>> classKey(callerClass: KClass<T>) = prefix + ":" + callerClass.qualifiedName

    /**
     * One counter is shared by all classes: prefix "p" gives "p:<class name>:1", and the next call
     * gives ":2" whatever its class; the counter is not saved.
     */
    fun <T : TestAction<*>> nextKey(callerClass: KClass<T>) = classKey(callerClass) + ":" + (++counter)

    override fun restoreState(state: HashMap<String, Int>?) {
        if (state != null) {
            counts.clear()
            counts.putAll(state)
        }
    }

    override fun saveState(): HashMap<String, Int>? {
        // mutableMapOf creates a LinkedHashMap, a HashMap subclass, so this cast holds; it returns
        // the live map, not a copy.
        return counts as HashMap<String, Int>
    }

}
