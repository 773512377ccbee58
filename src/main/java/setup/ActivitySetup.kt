package setup

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** Lays a screen out edge to edge behind transparent system bars (the setup-reminder and unlock screens call it at creation). */
object ActivitySetup {
    @JvmStatic
    fun apply(activity: ComponentActivity) = activity.enableEdgeToEdge()

    @JvmStatic
    fun init(activity: ComponentActivity) = apply(activity)
}
