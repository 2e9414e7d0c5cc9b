// Paths of the watch history and favourites (multi-screen-interaction/history and /bookmark):
// each signed-in user's entries, seeded from data/history.json, changed by the app's uploads.
// Entries: update_time in seconds, length and watched in ms. Merge rule of an upload: an added
// entry replaces the server's unless the server's is newer (a later update_time), and fills the
// texts the server lacks; a deleted one goes. Tokens: lib/accounts.js.
'use strict';
const accounts = require('../lib/accounts');

const TOKEN_INVALID = 10001;
const SIGNED_OUT = 20000;
const ADD = 2, DELETE = 1;   // PlayHistoryAndFavHelper.SYNC_FLAG_*
const TEXTS = ['title', 'image', 'actor', 'origin', 'screen_direction'];

module.exports = (api) => {
  const acc = accounts(api);
  const seed = api.load('history.json');
  const media = api.load('player_media.json');
  const lists = { history: new Map(), bookmarks: new Map() };   // kind -> uid -> Map vid -> entry

  const entries = (kind, uid) => {
    if (!lists[kind].has(uid)) {
      lists[kind].set(uid, new Map(((seed[uid] || {})[kind] || []).map((e) => [String(e.vid), Object.assign({}, e)])));
    }
    return lists[kind].get(uid);
  };
  const sorted = (map) => [...map.values()].sort((a, b) => Number(b.update_time) - Number(a.update_time));
  const now = () => String(Math.floor(Date.now() / 1000));
  const fresh = (vid) => ({ vid, title: (media[vid] || {}).name || '', image: '', actor: '', status: '1', origin: '0',
    screen_direction: '0', length: String(((media[vid] || {}).duration || 0) * 1000), watched: '0', num: '1', update_time: now() });

  // The handler runs for a signed-in user only.
  const withUser = (handler) => (ctx) => {
    const session = acc.session(ctx.query.token);
    if (!session) return { code: TOKEN_INVALID, error: 'token invalid' };
    if (!session.uid) return { code: SIGNED_OUT, error: 'not signed in' };
    return handler(ctx, session.uid);
  };

  const merge = (map, changes) => {
    for (const c of Array.isArray(changes) ? changes : []) {
      const vid = String(c.vid || '');
      if (!vid) continue;
      if (Number(c.flag) === DELETE) { map.delete(vid); continue; }
      if (Number(c.flag) !== ADD) continue;
      const old = map.get(vid);
      const entry = { status: '1' };
      for (const [k, v] of Object.entries(c)) if (k !== 'flag' && v !== null && v !== undefined) entry[k] = String(v);
      if (old && Number(old.update_time) > Number(entry.update_time)) {
        for (const k of TEXTS) if (!old[k] && entry[k]) old[k] = entry[k];
        continue;
      }
      if (old) for (const k of TEXTS) if (!entry[k] && old[k]) entry[k] = old[k];
      map.set(vid, entry);
    }
  };

  api.get('/multi-screen-interaction/history', withUser((ctx, uid) => ({ code: 0, history: sorted(entries('history', uid)) })));
  api.post('/multi-screen-interaction/history', withUser((ctx, uid) => {
    merge(entries('history', uid), ctx.body);
    return { code: 0, history: sorted(entries('history', uid)) };
  }));
  // The end of a play: the episode and the position reached, in seconds.
  api.post(/^\/multi-screen-interaction\/history\/([^/]+)$/, withUser((ctx, uid) => {
    const vid = ctx.args[0];
    // The app sends a JSON text under the form content type.
    let body = ctx.params;
    try { body = JSON.parse(ctx.raw.toString('utf8')); } catch (e) { /* a form */ }
    const map = entries('history', uid);
    const entry = map.get(vid) || fresh(vid);
    entry.num = String(body.num || entry.num);
    entry.watched = String(Number(body.watched || 0) * 1000);
    entry.update_time = now();
    map.set(vid, entry);
    return { code: 0 };
  }));

  api.get('/multi-screen-interaction/bookmark', withUser((ctx, uid) => ({ code: 0, bookmarks: sorted(entries('bookmarks', uid)) })));
  api.post('/multi-screen-interaction/bookmark', withUser((ctx, uid) => {
    merge(entries('bookmarks', uid), ctx.body);
    return { code: 0, bookmarks: sorted(entries('bookmarks', uid)) };
  }));
  api.post(/^\/multi-screen-interaction\/bookmark\/([^/]+)$/, withUser((ctx, uid) => {
    const vid = ctx.args[0];
    const map = entries('bookmarks', uid);
    const entry = map.get(vid) || fresh(vid);
    delete entry.watched; delete entry.num;
    entry.update_time = String(ctx.params.time || now());
    map.set(vid, entry);
    return { code: 0 };
  }));
  // One vid, or several joined by commas.
  api.route('DELETE', /^\/multi-screen-interaction\/bookmark\/([^/]+)$/, withUser((ctx, uid) => {
    const map = entries('bookmarks', uid);
    for (const vid of ctx.args[0].split(',')) map.delete(vid);
    return { code: 0 };
  }));
};
