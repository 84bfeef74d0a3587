/*
 * Adapts a Kotlin function to ErrorHandler: handle passes each StorageException to the stored
 * function and returns its result at once, leaving the continuation unused, so nothing suspends.
 */
package app.handlers;

import app.storage.ErrorHandler;
import app.storage.StorageException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DelegatingHandler implements ErrorHandler {
   private final Function1 dataProducer;

   public DelegatingHandler(Function1 produceNewData) {
      Intrinsics.checkNotNullParameter(produceNewData, "produceNewData");
      this.dataProducer = produceNewData;
   }

   @Override
   public Object handle(StorageException exception, Continuation callback) {
      return this.dataProducer.invoke(exception);
   }
}
