/*
 * Apollo GraphQL mutation that sends a list of TrackingAction inputs to the batchTracking field
 * and reads back its single Boolean result. Callers build it with the constructor or the Builder,
 * and both reject a null list. Variables keeps the list as a field and also in a name-keyed map,
 * and its marshaller writes each action as one element of the request's actions list.
 * composeRequestBody hands the whole operation to OperationRequestBodyComposer. Each parse
 * overload ends in SimpleOperationResponseParser, which uses Data.Mapper to read the boolean into
 * an immutable Data.
 */
package com.velsavik.core.graphql;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.velsavik.core.graphql.type.TrackingAction;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class BatchTrackingMutation implements Mutation<BatchTrackingMutation.Data, BatchTrackingMutation.Data, BatchTrackingMutation.Variables> {
  /**
   * Fixed hash that identifies this operation; operationId returns it so the request composer can
   * send it for persisted queries.
   */
  public static final String OPERATION_ID = "ada7ede8f39dae4298b4eeef2bcb8460bbf705ed1261c2e750896c924117e9f2";

  /**
   * Minified once when the class loads; queryDocument returns this same string on every call.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation batchTracking($actions: [TrackingAction!]!) {\n"
      + "  batchTracking(actions: $actions)\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "batchTracking";
    }
  };

  private final BatchTrackingMutation.Variables variables;

  /**
   * Only the list itself is checked for null; null elements pass and are later written as null
   * list items by the marshaller.
   */
  public BatchTrackingMutation(List<TrackingAction> actions) {
    Utils.checkNotNull(actions, "actions == null");
    variables = new BatchTrackingMutation.Variables(actions);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public BatchTrackingMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<BatchTrackingMutation.Data> responseFieldMapper() {
    // The mapper holds no state, so returning a fresh one per call costs nothing and shares
    // nothing between parses.
    return new BatchTrackingMutation.Data.Mapper();
  }

  public static BatchTrackingMutation.Builder builder() {
    return new BatchTrackingMutation.Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<BatchTrackingMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here: ByteString input is first wrapped in a Buffer, and
    // forms without adapters pass ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<BatchTrackingMutation.Data> parse(final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<BatchTrackingMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<BatchTrackingMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults used by both short overloads: false turns off automatic persisted queries and true
    // puts the full query document in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public BatchTrackingMutation.Data wrapData(BatchTrackingMutation.Data data) {
    // Data is both the raw and the wrapped type, so the parsed value is returned unchanged.
    return data;
  }

  public static final class Variables extends Operation.Variables {
    private final List<TrackingAction> actions;

    /**
     * Marked transient so Java serialization skips it; the LinkedHashMap keeps the order in which
     * keys were put.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    Variables(List<TrackingAction> actions) {
      this.actions = actions;
      this.valueMap.put("actions", actions);
    }

    public List<TrackingAction> actions() {
      return actions;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view of the map, but the list stored in it is the same list the constructor
      // received.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeList("actions", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // The list is walked at marshal time, so changes the caller makes to its list after
              // construction appear in the request.
              for (TrackingAction element : actions) {
                listItemWriter.writeObject(element != null ? element.marshaller() : null);
              }
            }
          });
        }
      };
    }
  }

  public static final class Builder {
    private List<TrackingAction> actions;

    /**
     * Package-private; outside code gets a Builder only through BatchTrackingMutation.builder().
     */
    Builder() {
    }

    public BatchTrackingMutation.Builder actions(List<TrackingAction> actions) {
      this.actions = actions;
      return this;
    }

    public BatchTrackingMutation build() {
      // Checked here rather than in the setter, so actions can be set or replaced any number of
      // times before build.
      Utils.checkNotNull(actions, "actions == null");
      return new BatchTrackingMutation(actions);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Single response field: a Boolean named batchTracking, marked not optional (false), whose
     * actions argument refers to the variable of the same name.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("batchTracking", "batchTracking", new UnmodifiableMapBuilder<String, Object>(1)
        .put("actions", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "actions")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final boolean batchTracking;

    /**
     * Lazy caches for hashCode and toString; volatile so other threads see stored values, and a
     * race only recomputes the same result.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    private transient volatile String $toString;

    public Data(boolean batchTracking) {
      this.batchTracking = batchTracking;
    }

    /**
     * Batch tracking
     */
    public boolean batchTracking() {
      return this.batchTracking;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], batchTracking);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused; the single field is final, so the cached text never
      // goes stale.
      if ($toString == null) {
        $toString = "Data{"
          + "batchTracking=" + batchTracking
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BatchTrackingMutation.Data) {
        BatchTrackingMutation.Data that = (BatchTrackingMutation.Data) o;
        // Equality depends only on the boolean; the cached hash and string fields are ignored.
        return this.batchTracking == that.batchTracking;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: for true, h becomes 1000003, then XOR with Boolean.TRUE.hashCode() 1231 gives
        // 1001100; for false, XOR with 1237 gives 1001110.
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(batchTracking).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<BatchTrackingMutation.Data> {
      @Override
      public BatchTrackingMutation.Data map(ResponseReader reader) {
        // Reads the value under the response name batchTracking from the result object and stores
        // it in a primitive boolean.
        final boolean batchTracking = reader.readBoolean($responseFields[0]);
        return new BatchTrackingMutation.Data(batchTracking);
      }
    }
  }
}
