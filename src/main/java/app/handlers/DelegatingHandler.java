package app.handlers;

import app.async.ResultCallback;
import app.checks.NullChecks;
import app.functions.DataFunction;
import app.storage.ErrorHandler;
import app.storage.StorageException;

/**
 * Answers every storage error with whatever the data function returns for it; the callback is not
 * used.
 */
public final class DelegatingHandler implements ErrorHandler {
   private final DataFunction dataProducer;

   public DelegatingHandler(DataFunction produceNewData) {
      NullChecks.requireParameter(produceNewData, "produceNewData");
      this.dataProducer = produceNewData;
   }

   @Override
   public Object handle(StorageException exception, ResultCallback callback) {
      return this.dataProducer.apply(exception);
   }
}
