/*
 * A commodity together with its tags, as the commodity search hands it out.
 */
package com.privovio.bratelin.rennefen.usecase

class TaggedCommodity
