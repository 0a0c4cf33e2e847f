package com.base.router.facade.template;

import android.content.Context;

/**
 * A routed service: the Router makes one instance, fills its {@code @Autowired} fields and calls
 * {@link #init(Context)} once before handing it out.
 */
public interface IProvider {
    void init(Context context);
}
