/*
 * Declares an interface with no members, so implementers need provide nothing.
 */
package com.rensavio.obdario.history.api

interface ApiService {
}
