/*
 * Adapts one of four action shapes to a single TaskAction: doAction runs whichever action is set
 * and stores any produced value in result until reset. The only constructor sets the void action
 * and nulls the other three, so instances made here run the void branch and leave result null.
 */
package com.kochava.core.task.action.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Internal Action Holder for Use in Task Creation.
 */
@SuppressWarnings({"unchecked", "CastToIncompatibleInterface"})
@AnyThread
public final class TaskActionImpl<Argument, Result>
        implements TaskAction<Result>
{
    public TaskActionImpl(@NonNull final TaskVoidAction voidAction)
    {
        this.voidAction = voidAction;
        argumentAction = null;
        resultAction = null;
        argumentResultAction = null;
        argument = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void doAction() throws TaskFailedException /*Checked*/
    {
        // The branches are checked in order, and only the first non-null action runs.
        if (voidAction != null) {
            voidAction.execute();
        }
        else if (argumentAction != null) {
            argumentAction.execute(argument);
        }
        else if (resultAction != null) {
            // result is volatile, so a value produced on a worker thread is visible to readers on
            // other threads.
            result = resultAction.produce();
        }
        else if (argumentResultAction != null) {
            result = argumentResultAction.execute(argument);
        }
    }

    /**
     * Wipes the result.
     */
    @Override
    public final void reset()
    {
        // TaskImpl calls this before each scheduling and on reset, so a rerun never exposes the
        // previous run's value.
        result = null;
    }

    @Nullable public volatile        Result                      result = null;
    @Nullable public final           TaskVoidAction              voidAction;
    @Nullable public final           TaskArgumentAction<Argument>         argumentAction;
    @Nullable public final           TaskResultAction<Result>             resultAction;
    @Nullable public final           TaskArgumentResultAction<Argument, Result> argumentResultAction;
    @Nullable public final           Argument                    argument;

    @NonNull
    @Contract("_ -> new")
    public static
    TaskAction create(@NonNull final TaskVoidAction action)
    {
        // Returns the raw type because the void action uses neither the argument nor the result
        // type.
        return new TaskActionImpl(action);
    }
}
