// Stand-in for an obfuscated kotlinx.coroutines member, declared as called and not decoded: it only lets the call run.
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class u145c {

    public static CoroutineContext ᚦ() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
