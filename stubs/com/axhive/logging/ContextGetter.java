// Stand-in for the axhive logging library: hands the logger its context.
package com.axhive.logging;

import android.content.Context;

public interface ContextGetter {
    Context getContext();
}
