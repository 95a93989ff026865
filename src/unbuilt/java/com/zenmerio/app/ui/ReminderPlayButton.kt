/*
 * Renders an "Assistir" AppButton that calls vm.playReminder(reminder), keeping its click handler
 * in the composer for reuse until the view model or reminder changes.
 */
package com.zenmerio.app.ui

import Q.k_2
import Q.p_2

import com.zenmerio.app.AppViewModel

internal class ReminderPlayButton(
    private val vm: AppViewModel,
    private val reminder: AppViewModel.Reminder
) : t3.e_2 {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as Q.l_2, (changed as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(composer: Q.l_2, changed: Int) {
        val impl = composer as p_2
        // When the low two bits of changed equal 2 and C() returns true, S() is called and nothing
        // is emitted.
        if ((changed and 3) == 2) {
            if (impl.C()) {
                impl.S()
                return
            }
        }
        impl.X(-1633490746)
        // Plain or, not ||, so both i(vm) and g(reminder) run on every pass.
        val invalid = impl.i(vm) or impl.g(reminder)
        var onClick: Any? = impl.M()
        if (invalid || onClick === k_2.a) {
            // Remembered click handler, recreated when the view model or reminder changes
            onClick = object : t3.a_2 {
                override fun invoke(): Any {
                    vm.playReminder(reminder)
                    return g3.n_2.a
                }
            }
            impl.i0(onClick)
        }
        val action = onClick as t3.a_2
        impl.p(false)
        ComponentsKt.AppButton_yZUFuyM("Assistir", action, null, null, false, null, false, impl, 6, 124)
    }
}
