package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the AppCompatActivity-level value; each call returns l.a.c.j.b_2.b of the owner.
 */
public final class AppCompatActivityProvider extends Lambda<l.a.c.j.a> implements Function0<l.a.c.j.a> {
    final Object owner;

    public AppCompatActivityProvider(Object owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final l.a.c.j.a invoke() {
        return l.a.c.j.b_2.b(this.owner);
    }
}
