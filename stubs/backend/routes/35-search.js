// Paths of the search area: the hot words, the suggestions for what is typed (the titles of the
// catalogue that contain it) and the results (the entries whose title, tags or category contain
// it, films and series first, then news, a page at a time). Data: data/search.json, whose ids
// (news included) are programmes of data/player.json; tokens: lib/accounts.js.
'use strict';
const accounts = require('../lib/accounts');

module.exports = (api) => {
  const data = api.load('search.json');
  const acc = accounts(api);
  const refused = (ctx) => (acc.session(ctx.query.token) ? null : { code: 10001, error: 'token invalid' });
  const img = (ctx) => api.base(ctx) + '/img/tile.png';
  const words = (k) => String(k || '').trim().toLowerCase();

  api.get('/search/getHotWordList', (ctx) => refused(ctx) || { code: 0, data: data.hot });

  api.get('/search/getAutoCompleteWordList', (ctx) => {
    const k = words(ctx.query.k);
    return refused(ctx) || { code: 0, data: k ? data.catalogue.filter((c) => c.title.toLowerCase().includes(k)).map((c) => c.title) : [] };
  });

  api.get('/search/getSearchResult', (ctx) => {
    const no = refused(ctx);
    if (no) return no;
    const k = words(ctx.query.k);
    const page = Math.max(1, parseInt(ctx.query.page, 10) || 1);
    const found = !k ? [] : data.catalogue.filter((c) => [c.title, c.tags, c.cateName]
      .some((f) => f && f.toLowerCase().includes(k)));
    found.sort((a, b) => (a.showType === 3) - (b.showType === 3));
    const now = Math.floor(Date.now() / 1000);
    const result = found.slice((page - 1) * data.pageSize, page * data.pageSize).map((c) => {
      // fdncode: the first episode's media, named as the player's paths name it (60-player.js).
      const r = Object.assign({}, c, { fdncode: 'f' + c.id + '-1' });
      delete r.hoursAgo;
      if (c.showType === 3) Object.assign(r, { imgth: img(ctx), cTime: String(now - c.hoursAgo * 3600) });
      else r.big_image1 = img(ctx);
      return r;
    });
    return { code: 0, dataMap: { keyWords: String(ctx.query.k || ''), result } };
  });
};
