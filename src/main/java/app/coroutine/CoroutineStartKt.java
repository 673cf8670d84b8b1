package app.coroutine;

import async.Continuation;

import core.Empty;
import core.Failures;
import core.Outcome;

import dispatch.Dispatching;

import functions.Block;
import functions.Callback;

import tasks.Continuations;

public abstract class CoroutineStartKt {
   /**
    * Starting means resuming the intercepted continuation with an empty success value. Completion
    * is used only if interception or dispatch throws.
    */
   public static final void startCoroutine(Continuation continuation, Continuation completion) {
      try {
         Continuation intercepted = Continuations.intercepted(continuation);
         Outcome.Companion companion = Outcome.COMPANION;
         Dispatching.resumeCancellable$default(intercepted, Outcome.of(Empty.INSTANCE), (Callback)null, 2, (Object)null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * Same start path, but the coroutine is first built from block, receiver and completion, and
    * onCancellation is handed to the dispatch.
    */
   public static final void startCoroutineCancellable(Block block, Object receiver, Continuation completion, Callback onCancellation) {
      try {
         Continuation intercepted = Continuations.intercepted(Continuations.create(block, receiver, completion));
         Outcome.Companion companion = Outcome.COMPANION;
         Dispatching.resumeCancellable(intercepted, Outcome.of(Empty.INSTANCE), onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * When bit value 4 is set in mask, onCancellation is replaced with null, whatever was passed.
    */
   public static void startCoroutineCancellable$default(Block block, Object receiver, Continuation completion, Callback onCancellation, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onCancellation = (Callback)null;
      }

      startCoroutineCancellable(block, receiver, completion, onCancellation);
   }

   // Resumes the continuation with the failure, then rethrows it to the caller.
   private static final void resumeWithException(Continuation $this$resumeWithException, Throwable exception) {
      try {
         Outcome.Companion companion = Outcome.COMPANION;
         $this$resumeWithException.resumeWith(Outcome.of(Failures.create(exception)));
         // If resumeWith itself throws, the catch rethrows that throwable instead of the original
         // one.
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
