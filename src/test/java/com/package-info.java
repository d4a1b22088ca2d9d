/** Real text measuring and drawing: the date bars lay their items out by the width of the text. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com;

import org.robolectric.annotation.GraphicsMode;
