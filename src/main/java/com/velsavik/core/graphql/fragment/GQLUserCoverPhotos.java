/*
 * Maps one Photo object of a GraphQL response into a typed value and writes it back out, nesting
 * the photo's url object and the GQLPhotoUrls fragment spread inside it. To read, Mapper reads
 * __typename, then hands the url object to Url.Mapper. Url.Mapper reads its own __typename and
 * passes the same reader to Fragments.Mapper, which builds the GQLPhotoUrls value. The marshallers
 * walk the same tree back down, each level writing its __typename before handing off to the level
 * below. Each $responseFields array is read by index, so reads and writes keep the order the array
 * declares.
 */
package com.velsavik.core.graphql.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

/**
 * GraphQL fragment GQLUserCoverPhotos on Photo, in Apollo 2's generated form.
 */
public class GQLUserCoverPhotos implements GraphqlFragment {
  /**
   * Query text for this fragment. Its fields must match $responseFields and the nested Url fields,
   * or parsing looks for keys the server never returned.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GQLUserCoverPhotos on Photo { __typename url { __typename ...GQLPhotoUrls } }";

  /**
   * Index 0 is the required __typename string. Index 1 is the url object, which is declared
   * optional, so the server may leave it null.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("url", "url", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final Url url;

  public GQLUserCoverPhotos(String __typename, Url url) {
    // A response without __typename fails here with a NullPointerException; url alone may be null.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.url = url;
  }

  public Url url() {
    return this.url;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // A null url is written as a null object rather than skipped, so the output keeps the key.
        writer.writeObject($responseFields[1], url != null ? url.marshaller() : null);
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GQLUserCoverPhotos> {
    final Url.Mapper urlFieldMapper = new Url.Mapper();

    @Override
    public GQLUserCoverPhotos map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readObject calls the inner reader only when the url object is present, so url stays null
      // when the response has none.
      final Url url = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Url>() {
        @Override
        public Url read(ResponseReader reader) {
          return urlFieldMapper.map(reader);
        }
      });
      return new GQLUserCoverPhotos(__typename, url);
    }
  }

  public static class Url {
    /**
     * The second entry is not a real key. It marks where the fragment spread is read from this
     * same url object, keyed on __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Url(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into the same object as __typename, not under a key
          // of their own.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GQLPhotoUrls gQLPhotoUrls;

      public Fragments(GQLPhotoUrls gQLPhotoUrls) {
        this.gQLPhotoUrls = Utils.checkNotNull(gQLPhotoUrls, "gQLPhotoUrls == null");
      }

      public GQLPhotoUrls gQLPhotoUrls() {
        return this.gQLPhotoUrls;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLPhotoUrls.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLPhotoUrls.Mapper gQLPhotoUrlsFieldMapper = new GQLPhotoUrls.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment passes this object's reader to GQLPhotoUrls.Mapper, which picks its
          // fields out of the same url object.
          final GQLPhotoUrls gQLPhotoUrls = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLPhotoUrls>() {
            @Override
            public GQLPhotoUrls read(ResponseReader reader) {
              return gQLPhotoUrlsFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLPhotoUrls);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Url> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Url map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads from the same reader as the __typename above, because the spread fields sit on the
        // url object itself.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Url(__typename, fragments);
      }
    }
  }
}
