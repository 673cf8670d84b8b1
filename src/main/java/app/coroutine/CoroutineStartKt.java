/*
 * Starts coroutines by intercepting a continuation and resuming it with Unit through
 * resumeCancellableWith. If that start throws, the completion continuation is resumed with the
 * failure and the throwable still propagates to the caller.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStartKt {
   /**
    * Resumes an already created continuation. The completion receives a result here only when
    * intercepting or resuming throws.
    */
   public static final void startCoroutine(Continuation continuation, Continuation completion) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * Creates the coroutine from block, receiver and completion without interception, then
    * intercepts it so the resume goes through the context's interceptor. onCancellation is
    * forwarded to resumeCancellableWith and may be null.
    */
   public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * Bit value 4 in mask marks onCancellation as omitted: mask 4 replaces it with null, and mask 0
    * forwards the caller's value.
    */
   public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineCancellable(block, receiver, completion, onCancellation);
   }

   // Resumes the continuation with the failure, then rethrows it to the caller.
   private static final void resumeWithException(Continuation continuation, Throwable exception) {
      try {
         continuation.resumeWith(ResultKt.createFailure(exception));
         // Throwing inside the try lets the catch below send both this exception and any throwable
         // from resumeWith through one rethrow. If resumeWith fails, its throwable is the one that
         // propagates.
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so it never fails and the throwable leaves unchanged, checked or
      // not. The RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
