/*
 * Reacts to an ad being shown by logging the banner id, then calling a() and c(engine.d) on the
 * engine's n holder if it is present, and finally a() on the engine's l listener if set.
 */
package com.my.target;

import ad.parser.Banner;

public final class l0_2 extends c_2.a_2 {

    public final m0_2 b;
    public final Banner a;

    public l0_2(m0_2 engine, Banner ad) {
        this.b = engine;
        this.a = ad;
    }

    @Override
    public final void a() {
        androidx.core.view.d_2.v(new StringBuilder("StandardAdEngine: Ad shown, banner Id = "), a.id, null);
        m0_2 engine = this.b;
        i0_2 statHolder = engine.n;
        if (statHolder != null) {
            statHolder.a();
            engine.n.c(engine.d);

        }
        w0_2.a_2 statListener = engine.l;
        if (statListener != null) {
            statListener.a();
        }
    }

}
